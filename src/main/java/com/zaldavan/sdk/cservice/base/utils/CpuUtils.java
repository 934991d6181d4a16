/*
 * Static helpers that report CPU details from Build fields and from the kernel's sysfs files and
 * /proc/cpuinfo. Each public method catches its own failures and returns a fallback (0, 1, false
 * or the raw Build value) instead of throwing to the caller.
 */
package com.zaldavan.sdk.cservice.base.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CpuUtils {
	
	/**
	 * Counts entries named cpu followed by digits, so cpu0 to cpu7 give 8, while cpufreq and
	 * cpuidle are skipped. An unreadable directory or no matches returns 0, but a thrown exception
	 * returns 1.
	 */
	public static int getNumCpuCores() {	    
	    try
	    {
	    	// Get directory containing CPU info
	    	File dir = new File("/sys/devices/system/cpu/");	 
	    	// Filter to only list the devices we care about
	    	File[] files = dir.listFiles(new FileFilter() {

	    		@Override
	    		public boolean accept(File pathname) {	    			
	    		     //Check if filename is "cpu", followed by a number
	    		     if(Pattern.matches("cpu[0-9]+", pathname.getName())) {
	    		         return true;
	    		     }
	    		     return false;
	    		}      
	    	});

	    	// Return the number of cores (virtual CPU devices)	   
	    	if( files != null && files.length > 0)
	    	{
	    		return files.length;
	    	}	    	
	        
	    }catch (Throwable e)
	    {
	        return 1;  //Default to return 1 core
	    }
	    
	    return 0;
	}
	
	public static boolean isCpu64()
	{
	    // Checks the ABI string first, ignoring case; only if it lacks arm64 does the method read
	    // /proc/cpuinfo.
	    if (android.os.Build.CPU_ABI != null)
	    {
	        if (android.os.Build.CPU_ABI.toLowerCase().contains("arm64"))
	        {
	            return true;
	        }
	    }
	    // If there's an "Processor" field in the /proc/cpuinfo file (Linux filesystem on Android),
	    // let's parse it, too.
	    try
	    {
	        String fileName = "Processor";
	        String str = getFieldFromCpuinfo(fileName);
	        if (str != null && str.toLowerCase().contains("aarch64"))
	        {
	            return true;
	        }
	    } catch (Throwable e)
	    {	
	    	return false;
	    }
	        return false;
	} 
	
	private static String getFieldFromCpuinfo(String field) throws IOException
	{
	    BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));

	    // The field name becomes part of the regex, which must match the whole line with the same
	    // case. For a line such as "Processor : AArch64 Processor rev 4" the group is "AArch64
	    // Processor rev 4", and only the first matching line counts.
	    Pattern p = Pattern.compile(field + "\\s*:\\s*(.*)");
	    try
	    {
	        String line;
	        while ((line = reader.readLine()) != null)
	        {
	            Matcher m = p.matcher(line);
	            if (m.matches())
	            {
	                return m.group(1);
	            }
	        }
	    } finally
	    {
	        // Closing in finally also runs on the early return from inside the loop.
	        reader.close();
	    }
	    return null;
	}
	
	public static String getCpuAbi()
	{
		return android.os.Build.CPU_ABI;
	}
	
	public static String getCpuHardware()
	{
		return android.os.Build.HARDWARE; 		 		
	}
	
	public static long getCpuMaxFreq()
	{
		// Reads only cpu0 and returns the raw cpufreq number (kHz); a missing file or a
		// non-numeric line leaves 0.
		long maxFreq = 0;
		try{
			BufferedReader reader=new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
			String str = reader.readLine();
			if( str != null)
			{
				maxFreq = Long.parseLong(str);
			}		
			reader.close();
		}catch (Throwable e)	{	
	    }	
		return  maxFreq;
	}
		
	public static long getCpuMinFreq()
	{		
		long minFreq = 0;
		try{
			BufferedReader reader=new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"));
			String str = reader.readLine();
			if( str != null)
			{
				minFreq = Long.parseLong(str);
			}		
			reader.close();
		}catch (Throwable e)	{	
	    }	
		return  minFreq;
	}
}
