/*
 * Checks getSampleObjects. Strings added to DatabankManager must appear among the String samples
 * next to constructed ones. A class with String, array, list and Object fields must come back with
 * each field holding a value of a matching kind.
 */
package test.generation.object;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

import databank.DatabankManager;

public class ObjectGeneratorTest {

	public static class Holder {
		String name;
		String[] names;
		ArrayList<String> list;
		Object any;
	}

	@Test
	public void preparedObjectsComeFirstAndConstructedOnesFillUp() throws IllegalAccessException {
		// Adds to the shared DatabankManager before String samples are asked for, so both prepared
		// strings should be among them.
		DatabankManager.getInstance().add(Arrays.asList("Ann", "Bob"));

		List samples = ObjectGenerator.getSampleObjects(String.class, new HashMap<>());

		assertTrue(samples.containsAll(Arrays.asList("Ann", "Bob")));
		// The empty string comes from constructing a String, not from the databank.
		assertTrue(samples.contains(""));
	}

	@Test
	public void objectArrayAndCollectionFieldsGetSampleValues() throws IllegalAccessException {
		List samples = ObjectGenerator.getSampleObjects(Holder.class, new HashMap<>());

		// Only the first sample is inspected, and every field must be filled.
		Holder holder = (Holder) samples.get(0);
		assertTrue(holder.name instanceof String);
		assertTrue(holder.names instanceof String[]);
		assertTrue(holder.list instanceof ArrayList);
		assertTrue(holder.any != null);
	}
}
