/*
 * Holds a preference file name and key plus fixed lists of option labels kept as static String
 * arrays. Nothing here computes anything; other classes read the fields directly, so each label's
 * position is its index in its array. The arrays are not final, so a reassignment or element
 * change is seen by every reader in the process.
 */
package com.jalnerel.Utils;

public class AppsConstant {

	public static final String PREFS_NAME="SHAYRI_APP";
	public static final String SHAYRI="shayri_list";
	/**
	 * Fifteen labels, "01" to "14" and then "15+" as the open top count.
	 */
	public static String[] TotalFamilyMember = {"01","02","03","04","05","06","07","08","09","10","11","12","13","14","15+"};
	/**
	 * Amounts ascend, and "100000rs" appears twice: once bare and once with a plus as the open top
	 * band.
	 */
	public static String[] TotalFamilyEarningPerMonth = {"5000rs","10000rs","15000rs","20000rs","30000rs","40000rs","50000rs","100000rs","100000rs+"};
	/**
	 * Mixes count ranges with answers such as "Refused" and "Not Aware", so not every entry is a
	 * range.
	 */
	public static String[] Dependents = {"0-3","4-5","6+","Discreet Check","Refused","NA","Not Aware"};
	/**
	 * "NA", "Refused" and "Not Aware" sit among the real occupations, so a caller can't treat
	 * every entry as a job.
	 */
	public static String[] Occupation={"Blue collared worker/Linesman","Govt Employees","Lower mgnt","Services","Snr Mngmnt","Engineers","Professional","Agriculturist","Student","Self employed-Large/Med scale","Self employed-Small scale","NA","Housewife","Driver","Unemployed","Others","Refused","Not Aware","Retired"};
	/**
	 * "NA" comes first, then 2 to 6 years with no 1 year entry.
	 */
	public static String[] OccupationDuration={"NA","02 Year","03 Year","04 Year","05 Year","06 Year"};

	/**
	 * Same bands as TotalFamilyEarningPerMonth but with "NA" first, so each matching label sits
	 * one index later here.
	 */
	public static String[] IncomePerMonth={"NA","5000rs","10000rs","15000rs","20000rs","30000rs","40000rs","50000rs","100000rs","100000rs+"};
	
	// Existence of LA
	public static String[] ExistenceofLA={"Confirmed","Non existent","Not confirmed","Shifted"};	
		
	// Existence of Address
	public static String[] ExistenceofAddress={"No","Yes","Confirm","Located with corrections","Incomplete address"};
		
	// Relation
	public static String[] Relation={"NA","Self","Father","Mother","Son","Daughter","Husband","Wife","Brother","Sister","Grandfather","Grandmother","Grandson","Granddaughter","Uncle","Aunt","Nephew","Niece","Cousin uncle\ufffds ","Cousin aunt\ufffds"};	
	
	// Period of stay
	public static String[] PeriodofStayYear={"Since Marriage","Since Birth","0 Year","1 Year","2 Year","3 Year","4 Year","5 Year","6 Year","7 Year","8 Year","9 Year","10 Year","11 Year","12 Year","13 Year","14 Year","15+ Year"};
	/**
	 * Twelve entries, "1 month" to "12 month", so index i holds i+1 months.
	 */
	public static String[] PeriodofStayMonth={"1 month","2 month","3 month","4 month","5 month","6 month","7 month","8 month","9 month","10 month","11 month","12 month"};
	
	// Type of address
	public static String[] TypeofAddress={"Residential","Commercial Complex","Office Address","Slum","Hostel","Shop Address","Bunglow","Village Area"};
	
	
	// Type of House
	public static String[] TypeofHouse={"Owned","Rented","Other"};
	

	// Locality
	public static String[] Locality={"Middle Class","High Class","Lower Class","Commercial","Negative"};
	
	// Standard of living
	public static String[] StandardofLiving={"Average","High","Poor","NA","Not Seen (Door Locked)"};
	
	// Qualification
	public static String[] Qualification={"Illiterate","Below 8th","Below 10th","10th","12th","Graduation","Post Graduation"};
	
	// Marital Status
	public static String[] MaritalStatus={"Single","Married","Widow","Widower"};
	
	
}
