package com.am.blockapplib.utils;

/**
 * Hours, minutes and seconds parsed from "H:M:S" or built from a count of seconds.
 */
public class BalTime {
	int hours;
	int mins;
	int secs;
	
	/**
	 * Constructs BalTime from time in seconds
	 * @param time - time in seconds
	 */
	public BalTime(float time)
	{
		// The fraction is dropped: 3725.9 gives 1:2:5.
		hours = (int)time / 3600;
		time = (int)time - (hours*3600);
		mins = (int)time / 60;
		time = time - (mins * 60);
		secs = (int)time;
	}
	
	/**
	 * Constructs BalTime from String
	 * @param timeString must be in format "HH:MM:SS"
	 */
	public BalTime(String timeString) {
		
		String[] timeArray = BalTextReader.split(timeString, ":");
		
		// if timeArray > 3 - throw an exception
		if(timeArray.length > 3)
		{
			throw new IllegalArgumentException();
		}
		
		// One field is seconds, two are minutes and seconds, three are hours, minutes and seconds.
		switch(timeArray.length)
		{
			case 0:
				hours = 0;
				mins = 0;
				secs = 0;
				break;
			case 1:
				hours = 0;
				mins = 0;
				// could throw number format exception
				secs = Integer.valueOf(timeArray[0]);
				break;		
			case 2:
				hours = 0;
				// could throw number format exception
				mins = Integer.valueOf(timeArray[0]);
				// could throw number format exception
				secs = Integer.valueOf(timeArray[1]);
				break;
			case 3:
				hours = Integer.valueOf(timeArray[0]);
				mins = Integer.valueOf(timeArray[1]);
				secs = Integer.valueOf(timeArray[2]);
				break;
		}
	}
	
	public int getHours()
	{
		return hours;
	}
	
	public int getMinutes()
	{
		return mins;
	}
	
	public int getSeconds()
	{
		return secs;
	}
	
	public String toString()
	{
		// No zero padding, e.g. 40 seconds prints "0:0:40".
		return hours + ":" + mins + ":" + secs;
	}
	
	/**
	 * Converts time to seconds
	 * @return
	 */
	public int toSeconds()
	{
		// Example: 0:1:30 gives 90.
		int s = hours*3600 + mins*60 + secs;
		return s;
	}
	
	/**
	 * Converts time to milliseconds
	 * @return seconds*1000
	 */
	public long toMilliSeconds()
	{
		return toSeconds()*1000;
	}

}
