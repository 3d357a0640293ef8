package test.generation.object;

import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

import databank.DatabankManager;

public class ObjectGeneratorTest {

	@Test
	public void preparedObjectsComeFirstAndConstructedOnesFillUp() throws IllegalAccessException {
		DatabankManager.getInstance().add(Arrays.asList("Ann", "Bob"));

		List samples = ObjectGenerator.getSampleObjects(String.class, new HashMap<>());

		assertTrue(samples.containsAll(Arrays.asList("Ann", "Bob")));
		assertTrue(samples.contains(""));
	}
}
