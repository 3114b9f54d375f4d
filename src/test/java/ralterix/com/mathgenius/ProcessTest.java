/*
 * Samples Process.generateProcess 300 times at each level in bands. Each row holds a level and the
 * allowed ranges of both operands. Every sample is checked for its operand ranges, its operator
 * rules, its result and its digit count. Because generation is random, the test also requires at
 * least one multiplication across all samples, so the 'x' branch is exercised.
 */
package ralterix.com.mathgenius;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ProcessTest {

    @Test
    public void operandsGrowWithTheLevelAndMultiplicationNeedsLevel21AndASmallOperand() {
        // level, then the lowest and highest first and second operand
        int[][] bands = {{10, 1, 9, 1, 9}, {11, 5, 9, 10, 19}, {20, 5, 9, 10, 19}, {21, 12, 19, 7, 19},
                {30, 12, 19, 7, 19}, {31, 10, 19, 20, 59}, {59, 10, 19, 20, 59}, {60, 10, 98, 10, 98}};
        boolean multiplied = false;
        for (int[] band : bands) {
            for (int i = 0; i < 300; i++) {
                Process process = Process.generateProcess(band[0]);
                assertTrue(process.number1 >= band[1] && process.number1 <= band[2]);
                assertTrue(process.number2 >= band[3] && process.number2 <= band[4]);
                if (process.operator == 'x') {
                    // A multiplication may appear only from level 21, and only with an operand of
                    // at most 10, for example 7x15.
                    assertTrue(band[0] >= 21 && (process.number1 <= 10 || process.number2 <= 10));
                    assertEquals(process.number1 * process.number2, process.getResult());
                    multiplied = true;
                } else {
                    assertEquals('+', process.operator);
                    assertEquals(process.number1 + process.number2, process.getResult());
                }
                // getDigits is the decimal length of the result: 15 gives 2 and 105 gives 3.
                assertEquals(String.valueOf(process.getResult()).length(), process.getDigits());
            }
        }
        assertTrue(multiplied);
    }
}
