/*
 * Checks how sample values for int, double and char parameters are derived from precondition
 * strings about that parameter. The cases are bounds and their neighbours, the middle, fixed
 * values, full-range extremes, and enumeration up to an upper bound. They also cover conditions
 * that do not bound the parameter by a literal being ignored.
 */
package test.generation.primitive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

import parsetype.Char;
import parsetype.Doub;
import parsetype.Int;
import test.generation.Parameter;

public class JavaPrimitiveGeneratorTest {

	@Test
	public void intBoundsAndTheirNeighboursWithANegativeLiteral() {
		// y > 5 names another parameter and is ignored. The strict bound > -1000 gives -999 and
		// its neighbour -998, < 1000 gives 999 and 998, and 0 is added. Sets are compared, so
		// order and duplicates do not matter.
		Object[] values = JavaPrimitiveGenerator.getSamplePrimitiveValues(new Parameter("x", new Int()), Arrays.asList("x > -1000", "x < 1000", "y > 5"));
		assertEquals(new HashSet<Object>(Arrays.asList(-999, -998, 0, 998, 999)), new HashSet<Object>(Arrays.asList(values)));
	}

	@Test
	public void doubleBoundsTheirNeighboursAndTheMiddle() {
		Object[] values = JavaPrimitiveGenerator.getSamplePrimitiveValues(new Parameter("d", new Doub()), Arrays.asList("d >= 0.0", "d <= 100.0"));
		// The inclusive bounds 0.0 and 100.0, their neighbours at ±1.0 and the middle 50.0, in
		// this exact order.
		assertArrayEquals(new Object[] { 0.0, 1.0, 50.0, 99.0, 100.0 }, values);
	}

	@Test
	public void charValuesStayWithinTheirBounds() {
		Object[] values = JavaPrimitiveGenerator.getSamplePrimitiveValues(new Parameter("c", new Char()), Arrays.asList("c >= 'a'", "c <= 'e'"));
		// The inclusive lower bound 'a' must itself be a sample.
		assertTrue(Arrays.asList(values).contains('a'));
		for (Object value : values) {
			assertTrue((Character) value >= 'a' && (Character) value <= 'e');
		}
	}

	@Test
	public void sampleTypesPickTheBoundsAndSamplesStayWithinThem() {
		Parameter x = new Parameter("x", new Int());
		Parameter c = new Parameter("c", new Char());
		// With no conditions, MIN and MAX give the full int range and ' ' and '~' for char.
		assertEquals(Integer.MIN_VALUE, JavaPrimitiveGenerator.getPrimitiveValue(x, Arrays.asList(), SampleType.MIN));
		assertEquals(Integer.MAX_VALUE, JavaPrimitiveGenerator.getPrimitiveValue(x, Arrays.asList(), SampleType.MAX));
		assertEquals(' ', JavaPrimitiveGenerator.getPrimitiveValue(c, Arrays.asList(), SampleType.MIN));
		assertEquals('~', JavaPrimitiveGenerator.getPrimitiveValue(c, Arrays.asList(), SampleType.MAX));
		// Equal bounds collapse to one value, and an equality condition gives exactly that value.
		assertArrayEquals(new Object[] { 5 }, JavaPrimitiveGenerator.getSamplePrimitiveValues(x, Arrays.asList("x >= 5", "x <= 5")));
		assertArrayEquals(new Object[] { 3 }, JavaPrimitiveGenerator.getSamplePrimitiveValues(x, Arrays.asList("x == 3")));
	}

	/**
	 * The timeout fails the test instead of hanging if enumeration does not stop at the upper
	 * bound.
	 */
	@Test(timeout = 10000)
	public void allValuesEndAtTheUpperBound() {
		// Without an upper bound, enumeration runs from the lower bound to Integer.MAX_VALUE:
		// three values here.
		assertEquals(Arrays.asList(2147483645, 2147483646, 2147483647),
				JavaPrimitiveGenerator.getAllPrimitiveValues(new Parameter("i", new Int()), Arrays.asList("i >= 2147483645")));
		// The double bounds are written as int literals, and every enumerated value must stay
		// within [0, 3].
		for (Object value : JavaPrimitiveGenerator.getAllPrimitiveValues(new Parameter("d", new Doub()), Arrays.asList("d >= 0", "d <= 3"))) {
			assertTrue((Double) value >= 0 && (Double) value <= 3);
		}
	}

	@Test
	public void aBoundThatIsNotALiteralOrNoComparisonLeavesTheLiteralBoundInForce() {
		// x <= limit has no literal bound and flag has no comparison, so only x > 0 limits the
		// ints and every value must be at least 1.
		Object[] ints = JavaPrimitiveGenerator.getSamplePrimitiveValues(new Parameter("x", new Int()), Arrays.asList("x > 0", "x <= limit", "flag"));
		Object[] doubles = JavaPrimitiveGenerator.getSamplePrimitiveValues(new Parameter("d", new Doub()), Arrays.asList("d > 0.0", "d <= limit", "flag"));
		Object[] chars = JavaPrimitiveGenerator.getSamplePrimitiveValues(new Parameter("c", new Char()), Arrays.asList("c >= 'a'", "c <= top", "flag"));
		assertTrue(ints.length > 0 && doubles.length > 0 && chars.length > 0);
		for (Object value : ints) {
			assertTrue((Integer) value >= 1);
		}
		for (Object value : doubles) {
			// The strict bound excludes 0.0 itself.
			assertTrue((Double) value > 0.0);
		}
		for (Object value : chars) {
			assertTrue((Character) value >= 'a');
		}
	}
}
