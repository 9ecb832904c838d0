/*
 * Prints INFO and DEBUG lines with a leading timestamp, and ERROR lines without one, to standard
 * output, each argument followed by a space; DEBUG lines print only while the shared debug flag is
 * true.
 */
package com.melvabex.log;

import java.util.Date;

public class Log {
	
	/**
	 * Static and shared by every caller; while false, d builds and prints nothing.
	 */
	public static boolean debug = false;
	
	
    public static void main(String[] args)  {
    }
    
    public static void i(String... strings){
    	StringBuilder sb = new StringBuilder();
    	sb.append(new Date().toString());
    	for (String str:strings){
    		sb.append(str);
    		sb.append(" ");
    	}
    	System.out.println("INFO:" + sb.toString());
    }
    
    public static void d(String... strings){
    	if (debug){
	    	StringBuilder sb = new StringBuilder();
	    	sb.append(new Date().toString());
	    	for (String str:strings){
	    		sb.append(str);
	    		sb.append(" ");
	    	}
	    	System.out.println("DEBUG:" + sb.toString());
    	}
    }
    
    public static void e(String... strings){
    	StringBuilder sb = new StringBuilder();
    	for (String str:strings){
    		sb.append(str);
    		sb.append(" ");
    	}
    	System.out.println("ERROR:" + sb.toString());
    }
    
}
