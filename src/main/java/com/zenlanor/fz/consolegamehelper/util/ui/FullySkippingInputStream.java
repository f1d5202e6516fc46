package com.zenlanor.fz.consolegamehelper.util.ui;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * {@link InputStream} that keeps skipping until the requested number of
 * bytes is skipped or the end of the stream is reached.
 */
final class FullySkippingInputStream extends FilterInputStream {

    public FullySkippingInputStream(final InputStream in) {
        super(in);
    }

    /**
     * Returns n unless the stream ends first: asking for 100 with 40 bytes left returns 40.
     */
    @Override
    public final long skip(final long n) throws IOException {
        long sum;
        long amount;
        for (sum = 0; sum < n; sum += amount) {
            amount = this.in.skip(n - sum);
            // When the wrapped stream skips nothing, one byte is read to tell a stall from end of
            // stream.
            if (amount == 0) {
                if (this.read() < 0) {
                    return sum;
                }
                amount = 1;
            }
        }
        return sum;
    }
}
