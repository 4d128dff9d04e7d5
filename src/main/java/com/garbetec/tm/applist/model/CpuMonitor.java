/*
 * Samples per-app CPU load by running top once and scanning each output line against every app
 * entry's package name. When a line mentions one, the percentage is stored in that entry's
 * cpuUsage and written, with the label, into the row at the same index, so appsList and rows must
 * be in the same order. Exceptions from starting the process are caught and printed.
 */
package com.garbetec.tm.applist.model;

import com.garbetec.tm.applist.AppRow;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CpuMonitor {

	/**
	 * Yields the text between the last space before the first '%' and that '%', plus '%', but only
	 * when the line's last space-separated token equals the package name ignoring case; otherwise
	 * empty. E.g. '123 u0_a1 5% S com.x.y' gives '5%'.
	 */
	private String extractCpu(String line, String packageName)
	{
		String val = "";
		String[] tokens = line.split(" ");
		
		if (packageName.equalsIgnoreCase(tokens[tokens.length - 1]))
		{	
			String []percentParts = line.split("%");
			String []words = percentParts[0].split(" ");
			
			val = (words[words.length - 1] + "%");
		}
		
		return val;
	}
		
	public void updateCpuUsage(List appsList, ArrayList rows){
		
		try{

	        StringBuilder log=new StringBuilder();
	        String line = "";

	        Process process = Runtime.getRuntime().exec("/system/bin/top -n 1");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            DataInputStream processOutput = new DataInputStream(process.getInputStream());

            BufferedReader reader = new BufferedReader(new InputStreamReader(processOutput));
	        
			    try
		        {
			    	int appCount = appsList.size();
			    	int rowCount = rows.size();
		            while( true ){
		                line = reader.readLine();
		                if(line == null && reader.read() == -1)
		                    break;
		                
		                for (int i=0; i < appCount; i++) {
	        	        	
		                	// Entries with no row at their index are skipped.
		                	if (i < rowCount)
		                	{
			                	AppEntry entry = (AppEntry)appsList.get(i);
			                	// A name that is only part of a longer token still matches here,
			                	// and then extractCpu returns empty text, so the label ends in
			                	// 'CPU: '.
			                	if (line.contains(entry.packageName)) {
			                		entry.cpuUsage = extractCpu(line, entry.packageName);
			                		String cpu = (entry.label + "  CPU: " + entry.cpuUsage);
			                		if (rows.size() > i)
			                			((AppRow)rows.get(i)).label =  cpu;			                		
			                	}
		                	}
	        	        }
		                
		            }
		        }
		        catch(IOException ex)
		        {
		        }
		        finally
		        {
		        	// Also closes the process's streams.
		        	process.destroy();
		        }
		        
		}
		catch(Exception e)
		{
			e.printStackTrace();
			String text = e.getMessage();
		}
	}
	
}
