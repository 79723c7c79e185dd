/*
 * Trains Tool4NeuralNetwork on small example tables and checks error reporting, scaling factors,
 * learning progress and the shape of its output. Each row holds two inputs followed by the
 * expected output; row builds such rows from doubles.
 */
package n4e.core.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class Tool4NeuralNetworkTest {

    private static ArrayList<Number> row(double... values) {
        ArrayList<Number> row = new ArrayList<Number>();
        for (double v : values) row.add(Double.valueOf(v));
        return row;
    }

    @Test
    public void learningLowersTheErrorAndAnswersInTheExamplesScale() {
        // output = first input + second input, on a scale beyond 1
        ArrayList<ArrayList<Number>> examples = new ArrayList<ArrayList<Number>>(Arrays.asList(
                row(1, 1, 2), row(1, 3, 4), row(2, 2, 4), row(3, 1, 4), row(2, 4, 6), row(4, 4, 8)));
        // errCode 0 means the table was accepted; a row shorter than the others gives -1, as
        // aShortExampleRowIsReported checks.
        Tool4NeuralNetwork net = new Tool4NeuralNetwork(examples, 2, 1, 4, 0.5, true);
        assertEquals(0, net.errCode);
        // For outputs reaching 8 the third column's factor is 1/9.
        assertEquals(1.0 / 9, net.getFactor()[2], 1e-12);

        net.learning();
        double first = net.getAverageError();
        // The learn step counts every learning call: one before the loop plus 5000 gives 5001.
        for (int i = 0; i < 5000; i++) net.learning();
        assertTrue(net.getAverageError() < first);
        assertEquals(5001, net.getLearnStep());

        double[] out = net.executeFunction(new double[] {2, 2});
        assertEquals(1, out.length);
        // 2 + 2 must come back near 4 in the examples' own scale, within 1.5, so the output is
        // scaled back.
        assertEquals(4.0, out[0], 1.5);
    }

    @Test
    public void aShortExampleRowIsReported() {
        ArrayList<ArrayList<Number>> examples = new ArrayList<ArrayList<Number>>(Arrays.asList(
                row(1, 1, 2), row(1, 3)));
        Tool4NeuralNetwork net = new Tool4NeuralNetwork(examples, 2, 1, 4, 0.5, false);
        assertEquals(-1, net.errCode);
    }

    @Test
    public void wholeNumbersAreScaledLikeDecimals() {
        ArrayList<ArrayList<Number>> examples = new ArrayList<ArrayList<Number>>();
        // The elements are boxed as Integer rather than Double, yet the factor matches the decimal
        // test.
        examples.add(new ArrayList<Number>(Arrays.asList(1, 1, 2)));
        examples.add(new ArrayList<Number>(Arrays.asList(4, 4, 8)));
        Tool4NeuralNetwork net = new Tool4NeuralNetwork(examples, 2, 1, 4, 0.5, false);
        assertEquals(0, net.errCode);
        assertEquals(1.0 / 9, net.getFactor()[2], 1e-12);
    }
}
