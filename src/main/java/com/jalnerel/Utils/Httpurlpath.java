/*
 * Holds one mutable static base URL ending in "?" for query parameters.
 */
package com.jalnerel.Utils;

public class Httpurlpath {

	public static String httpurl="http://api-host.example/ShayriAdmin/API/api.php?";
	
}
