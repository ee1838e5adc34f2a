/*
 * Returns a new list with the input's elements in random order by repeatedly removing a randomly
 * chosen element from the input. The input list is left empty.
 */
package com.mimetra.util;

import java.util.ArrayList;
import java.util.Random;

public class ListShuffler {
	public static ArrayList shuffle(ArrayList list)
	{
		ArrayList shuffledList = new ArrayList();

		Random ranGen = new Random();
		int index =0 ;
		while(list.size()>0)
		{
			index = ranGen.nextInt(list.size());
			shuffledList.add(list.get(index));
			list.remove(index);
		}
		
		return shuffledList;
	}
}
