package co.valvilio.core.async;

import co.valvilio.core.Exceptions.CaughtExceptionManager;
import co.valvilio.core.log.Logger;

import r8.GeneratedOutlineSupport;

public class SynchronizeSemaphore implements ISynchronized
{
    public static int offset = 23;
    /** Counters updated on each call; some branches depend on their parity. */
    public static int nextSeed;
    public static int lastSeed;
    public final Object lock = new Object();

    static
    {
        lastSeed = 1;
        new Logger();
        final int seed = nextSeed + 41;
        lastSeed = seed % 128;
    }

    /**
     * Transforms the characters of a {@link String}.
     *
     * @param input the characters to transform
     * @param rotateFactor the amount by which the characters are rotated, if greater than 0
     * @param flipString if the result should be reversed
     * @param inputLength the number of characters to transform
     * @param formatBits the value combined with each character
     * @return the transformed {@link String}
     */
    public static String scrambleText(String input, int rotateFactor, boolean flipString, int inputLength, int formatBits)
    {
        final int entrySeed = nextSeed + 7;
        lastSeed = entrySeed % 128;
        final char[] inputArray;
        if(entrySeed % 2 != 0)
            inputArray = input.toCharArray();
        else
            inputArray = input.toCharArray();
        final char[] output = new char[inputLength];
        for(int i = 0; i < inputLength; )
        {
            final int seed = lastSeed + 23;
            nextSeed = seed % 128;
            if(seed % 2 != 0)
            {
                output[i] = (char)(inputArray[i] * formatBits);
                output[i] = (char)(output[i] >>> offset);
                i += 27;
            }
            else
            {
                output[i] = (char)(inputArray[i] + formatBits);
                output[i] = (char)(output[i] - offset);
                i++;
            }
        }
        if(rotateFactor > 0)
        {
            // rotates the characters of output through nextOutput
            final char[] nextOutput = new char[inputLength];
            GeneratedOutlineSupport.outline68(output, 0, nextOutput, 0, inputLength, inputLength, rotateFactor, nextOutput, 0, output, rotateFactor, nextOutput, rotateFactor, output, 0);
        }
        return new String(flipString ? shuffle(output) : output);
    }

    /**
     * Reverses the given array into a new array.
     * @param output is the array to be reversed
     * @return the reversed array
     */
    private static char[] shuffle(final char[] output)
    {
        final int seed = nextSeed + 99;
        lastSeed = seed % 128;
        final char[] disassemble = new char[output.length];
        for(int i = 0; i < output.length; i++)
        {
            disassemble[i] = output[output.length - i - 1];
        }
        return disassemble;
    }

    @Override
    public void doNotify()
    {
        synchronized(lock)
        {
            lock.notify();
        }
    }

    @Override
    public void doWait(long timeout)
    {
        synchronized(lock)
        {
            try
            {
                lock.wait(timeout);
            }
            catch(InterruptedException e)
            {
                // Handle the exception
                CaughtExceptionManager.handleException(e);
                scrambleText("", 24, false, 28, 112).intern();
                Object[] arr = {e.getMessage()};
            }
        }
    }

    @Override
    public void doWait()
    {
        synchronized(lock)
        {
            try
            {
                lock.wait();
            }
            catch(InterruptedException e)
            {
                // Handle the exception
                CaughtExceptionManager.handleException(e);
                scrambleText("", 4, true, 23, 108).intern();
                Object[] arr = {e.getMessage()};
            }
        }
    }
}
