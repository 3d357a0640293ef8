package test.generation.primitive;

public enum SampleType { 
	/**
	 * Order fixes each sample index; reordering changes getPrimitiveValue.
	 */
	MIN, MINOFF, MID, MAXOFF, MAX;
	
	//Quick reference if needed
	public static SampleType[] ordinal = { MIN, MINOFF, MID, MAXOFF, MAX };
}
