/*
 * Maps each constant to its declaration index and back through two HashMaps, which the first
 * conversion call builds.
 */
package br.com.raldaza.clinometer;

import java.util.HashMap;

public enum EUnit
{
	Grad,
	Grad1,
	Percent,
	Percent1;

	private static HashMap<EUnit, Integer> mapenum = new HashMap<EUnit, Integer>();
	private static HashMap<Integer, EUnit> mapint = new HashMap<Integer, EUnit>();
	private static boolean created = false;

	public static void Create()
	{
		created = true;

		EUnit keys[] = values();
		int i = 0, l = keys.length;

		mapenum.clear();
		mapint.clear();
		for (i = 0; i < l; i++) {
			mapenum.put(keys[i], i);
			mapint.put(i, keys[i]);
		}
	}
	
	public static int ToInt(EUnit value)
	{
		if (!created)
			Create();
		
		// ToInt(null) finds no entry and throws when unboxing, while ToEnum returns null for
		// indices outside 0 to 3.
		return mapenum.get(value);
	}
	public static EUnit ToEnum(int value)
	{
		if (!created)
			Create();
		
		return mapint.get(value);
	}

	public int ToInt()
	{
		if (!created)
			Create();
		
		return mapenum.get(this);
	}
}
