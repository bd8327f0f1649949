package mobi.zenvatia.huenotification.utils;

import android.graphics.Color;

import java.util.Random;

public class RandomUtils {

    private static final Random RANDOM = new Random();

    /**
     * return a random index in [0,max)
     * @param max max of random
     * @return an index in [0,max)
     */
    public static int getRandomIndex(int max){
        // Draws from one shared generator, so each call gives a fresh value. nextInt throws
        // IllegalArgumentException unless max is positive.
        return RANDOM.nextInt(max);
    }

    /**
     * return a random index in [minIncl,maxExcl)
     * if minIncl < 0 or minIncl >= maxExcl return -1
     *
     * @param minIncl min of random
     * @param maxExcl max of random
     * @return an index in [minIncl,maxExcl), return -1 if minIncl < 0 or minIncl >= maxExcl
     */
    public static int getRandomInRange(int minIncl, int maxExcl){
        if(minIncl < 0 || minIncl >= maxExcl) return -1;
        // Example: minIncl 3 and maxExcl 7 give nextInt(4) + 3, a value from 3 to 6.
        return RANDOM.nextInt(maxExcl - minIncl) + minIncl;
    }
    /**
     * return a random RGB color
     *
     * @return rgb color
     */
    public static int getRandomColor(){
        // One generator feeds all three channels, so each channel gets a separate draw.
        return Color.rgb(RANDOM.nextInt(256), RANDOM.nextInt(256), RANDOM.nextInt(256));
    }

    /**
     * return a random color in range [0 -> 255]
     * @return value of rgb
     */
    public static int getRandomValueColor(){
        return RANDOM.nextInt(256);
    }

    /**
     * return a random value color: 0 -> max<int>
     *
     * @param max value int.
     * @return an int number r, 0 <= r < max, return -1 if max < 0
     */
    public static int getRandomIntColor(int max){
        if(max < 0) return -1;
        return RANDOM.nextInt(max);
    }

    /**
     * return a random double number in [0, 1)
     *
     * @return a random <double> color from 0.0 -> 1.0 (exclusive)
     */
    public static double getRandomDoubleColor(){
        return Math.random();
    }
}
