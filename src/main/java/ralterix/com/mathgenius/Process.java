/*
 * Creates one arithmetic question whose difficulty follows the level. The level picks the operand
 * ranges and whether multiplication is allowed. The result and its digit count are computed at
 * creation, so MainActivity can tell when enough digits have been typed.
 */
package ralterix.com.mathgenius;

import java.util.Random;

public class Process {
    public int digits;
    public int number1;
    public int number2;
    public char operator;
    public int result;
    public String processString;


    /**
     * Operand ranges by level: below 11, both operands are 1-9. From 11 to 20 they are 5-9 and
     * 10-19, and from 21 to 30 they are 12-19 and 7-19. From 31 to 59 they are 10-19 and 20-59,
     * and from 60 up both are 10-98.
     */
    public static Process generateProcess(int level) {
        Process newProcess = new Process();
        if(level < 11) {
            newProcess.number1 = generateNumber(1, 10);
            newProcess.number2 = generateNumber(1, 10);

        }
        else if (level >= 11 && level < 21) {
            newProcess.number1 = generateNumber(5, 10);
            newProcess.number2 = generateNumber(10, 20);

        }
        else if(level >= 21 && level < 31) {
            newProcess.number1 = generateNumber(12, 20);
            newProcess.number2 = generateNumber(7, 20);

        }
        else if (level >=31 && level < 60)
        {
            newProcess.number1 = generateNumber(10, 20);
            newProcess.number2 = generateNumber(20, 60);

        }
        else
        {
            newProcess.number1 = generateNumber(10, 99);
            newProcess.number2 = generateNumber(10, 99);
        }
        newProcess.operator = generateOperator(level, newProcess.number1, newProcess.number2);
        // Called for its side effect of storing result and digits, which otherwise stay 0.
        newProcess.getResult();
        return newProcess;
    }

    /**
     * Returns a value from min up to max - 1, since nextInt excludes its bound. max must exceed
     * min.
     */
    private static int generateNumber(int min, int max)
    {
        Random random = new Random();
        return random.nextInt(max - min) + min;
    }
    /**
     * Multiplication is possible only from level 21 and only when an operand is 10 or less, and
     * then with even odds. For example, at levels 21-30 number1 is always above 10, so 'x' needs
     * number2 to be between 7 and 10.
     */
    private static char generateOperator(int level, int number1, int number2)
    {
        if(number1 > 10 && number2 > 10)
        {
            return '+';
        }
        if(level  < 21)
        {
            return '+';
        }

       Random random = new Random();
        if(random.nextBoolean())
        {
            return '+';
        }
        else return 'x';
    }

    private int getDigitCount(int number)
    {
        return (number + "").length();
    }

    public String getProcessString()
    {
        // Built from the operand and operator fields, for example "7+8"; MainActivity appends
        // "=?".
        return number1 + "" + operator + number2;
    }

    public void setProcessString(String processString) {
        this.processString = processString;
    }

    /**
     * Recomputes the result from the operator and caches it, with its digit count, through
     * setResult.
     */
    public int getResult() {
        if(operator == '+')
        {
            setResult(number1+number2);
            return number1 + number2;
        }
        if(operator == 'x')
        {
            setResult(number1 * number2);
            return  number1 * number2;
        }
        else return result;
    }

    public void setResult(int result) {
        setDigits(getDigitCount(result));
        this.result = result;
    }

    public int getDigits() {
        return digits;
    }

    public void setDigits(int digits) {
        this.digits = digits;
    }
}
