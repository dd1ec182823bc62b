/*
 * Supplies a random integer through the Producer interface from one shared instance.
 */
package app.results;

import random.RandomSource;

import functions.Producer;

import lambdas.BaseLambda;

public final class RandomRequestCode extends BaseLambda implements Producer {
    public static final RandomRequestCode INSTANCE = new RandomRequestCode();

    /**
     * nextInt returns 0 to 2147418111. Adding 65536 gives 65536 to 2147418111 + 65536 =
     * 2147483647, so values below 65536 never appear.
     */
    @Override
    public final Object invoke() {
        // Random code from 65536 up to, but not including, Integer.MAX_VALUE
        return Integer.valueOf(RandomSource.source.current().nextInt(2147418112) + 65536);
    }
}
