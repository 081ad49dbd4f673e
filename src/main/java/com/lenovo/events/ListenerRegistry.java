/*
 * Holds a process-wide list of result callbacks and passes any value to each of them in
 * registration order.
 */
package com.lenovo.events;

import com.lenovo.physiologicalcycle.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class ListenerRegistry 
{       
	public static List listeners=new ArrayList();
	public static void addListener(ResultCallback l)
	{
		listeners.add(l);
	}         
	public static void notifyListeners(Object val) 
	{                
		// The size is re-read on every pass, so a callback added during delivery also receives the
		// current value.
		for(int i=0;i<listeners.size();i++)
		{
			ResultCallback l=(ResultCallback)listeners.get(i);
			l.onResult(val);
				
		}
     }
}
