/*
 * Holds one saved search filter: a name, a list position and six boolean option arrays, where each
 * entry switches on the label at the same index in a matching string array. getContent walks five
 * of those pairs in a fixed order (date started, revenue, employee count, ownership, location
 * type) and joins the chosen labels with commas for display. Option arrays are stored and returned
 * by reference, so a caller that edits an array it passed in or got back changes this set too.
 */
package com.ixleria.android;

import java.io.Serializable;

public class AFilterSet implements Serializable {

	private String name = null;
	private int position = 0;
	private boolean dateStartedOptions[] = null;
	private boolean distanceOptions[] = null;
	private boolean companyRevenueOptions[] = null;
	private boolean numberOfEmployeesOptions[] = null;
	private boolean ownershipOptions[] = null;
	private boolean locationTypeOptions[] = null;
	
	/**
	 * The label arrays fix what each index of the option arrays means and how many indexes
	 * getContent reads.
	 */
	private String dateStartedStrings[] = {"Any Date", "Past Week", "Past Two Weeks", "Past Month", "Past Six Months",
			"Past Year"};
	private String companyRevenueStrings[] = {"Show All Revenues", "Less than $500,000", "$500K-1M", "$1M-2.5M", "$2.5M-5M", "$5M-10M",
			"$10M-20M", "$20M-50M", "$50M-100M", "$100M-500M", "$500M-1B", "More than $1 Billion"};
	private String numberEmployeesStrings[] = {"Show All Employee Ranges", "1-4 Employees", "5-9 Employees", "10-19 Employees", "20-49 Employees", "50-99 Employees",
			"100-249 Employees", "250-499 Employees", "500-999 Employees", "1000-4999 Employees", "5000-9999 Employees",
			"More than 10,000 Employees"};
	private String ownershipStrings[] = {"Public Company", "Private Company"};
	private String locationTypeStrings[] = {"Headquarters", "Branch", "Single Office"};
	private String proximityStrings[] = {"< 10 Miles", "< 20 Miles", "< 50 Miles"};
	
	/**
	 * Stores the arrays as given, without copying, length checks or null checks.
	 */
	public AFilterSet(String name, int position, boolean dateStartedOptions[], boolean distanceOptions[], boolean companyRevenueOptions[],
						boolean numberOfEmployeesOptions[], boolean ownershipOptions[], boolean locationTypeOptions[]) {
		
		this.name = name;
		this.position = position;
		this.dateStartedOptions = dateStartedOptions;
		this.distanceOptions = distanceOptions;
		this.companyRevenueOptions = companyRevenueOptions;
		this.numberOfEmployeesOptions = numberOfEmployeesOptions;
		this.ownershipOptions = ownershipOptions;
		this.locationTypeOptions = locationTypeOptions;
	}
	
	/**
	 * Each option array read here must be non-null and at least as long as its label array, or an
	 * exception is thrown; extra entries are ignored. Example: dates {F,T,F,F,F,F}, revenue[0]
	 * true, employees[0] false with [1] true, ownership {T,F} and no location gives "Past Week,
	 * Show All Revenues, 1-4 Employees, Public Company".
	 */
	public String getContent() {
		
		String retVal = "";
		
		for(int i=0; i<dateStartedStrings.length; i++) {
			
			if(dateStartedOptions[i]) {
				retVal += dateStartedStrings[i];
				retVal += ", ";
			}
		}
		
		// Index 0 is the show-all entry: when it is set, the specific revenue ranges are skipped
		// even if some are also true.
		if(companyRevenueOptions[0]) {
			retVal += companyRevenueStrings[0];
			retVal += ", ";
		} else {
			for(int i=1; i<companyRevenueStrings.length; i++) {
				
				if(companyRevenueOptions[i]) {
					retVal += companyRevenueStrings[i];
					retVal += ", ";
				}
			}
		}
		
		// Same show-all rule as revenue: index 0 hides every specific employee range.
		if(numberOfEmployeesOptions[0]) {
			retVal += numberEmployeesStrings[0];
			retVal += ", ";
		} else {
			for(int i=1; i<numberEmployeesStrings.length; i++) {
				
				if(numberOfEmployeesOptions[i]) {
					retVal += numberEmployeesStrings[i];
					retVal += ", ";
				}
			}
		}
		
		for(int i=0; i<ownershipStrings.length; i++) {
			
			if(ownershipOptions[i]) {
				retVal += ownershipStrings[i];
				retVal += ", ";
			}
		}
		
		for(int i=0; i<locationTypeStrings.length; i++) {
			
			if(locationTypeOptions[i]) {
				retVal += locationTypeStrings[i];
				retVal += ", ";
			}
		}
		
		// Drops the trailing ", " separator; with nothing selected the result stays an empty
		// string.
		if(retVal.length() > 2) {
			retVal = retVal.substring(0, retVal.length() - 2);
		}
		return retVal;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String newName) {
		name = newName;
	}
	
	public int getPosition() {
		return position;
	}
	
	public void setPosition(int newPos) {
		position = newPos;
	}
	
	public boolean[] getDateStartedOption() {
		return dateStartedOptions;
	}
	
	public void setDateStartedOption(boolean[] newDateStartedOptions) {
		dateStartedOptions = newDateStartedOptions;
	}
	
	public boolean[] getDistanceOption() {
		return distanceOptions;
	}
	
	public void setDistanceOption(boolean[] newDistanceOptions) {
		distanceOptions = newDistanceOptions;
	}
	
	public boolean[] getCompanyRevenueOptions() {
		return companyRevenueOptions;
	}
	
	public void setCompanyRevenueOptions(boolean[] newCompanyRevenueOptions) {
		companyRevenueOptions = newCompanyRevenueOptions;
	}
	
	public boolean[] getNumberOfEmployeesOptions() {
		return numberOfEmployeesOptions;
	}
	
	public void setNumberOfEmployeesOptions(boolean[] newNumberOfEmployeesOptions) {
		numberOfEmployeesOptions = newNumberOfEmployeesOptions;
	}
	
	public boolean[] getOwnershipOptions() {
		return ownershipOptions;
	}
	
	public void setOwnershipOptions(boolean[] newOwnershipOptions) {
		ownershipOptions = newOwnershipOptions;
	}
	
	public boolean[] getLocationTypeOptions() {
		return locationTypeOptions;
	}
	
	public void setLocationTypeOptions(boolean[] newLocationTypeOptions) {
		locationTypeOptions = newLocationTypeOptions;
	}
}
