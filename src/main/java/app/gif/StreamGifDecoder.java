/*
 * Adapts a GIF decoder that reads ByteBuffers to InputStream sources. It reads the whole stream
 * into memory and passes a wrapped buffer to gifDecoder with the same size and options. handles
 * claims a stream only while animation is enabled and the image type found from the parsers is
 * GIF.
 */
package app.gif;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import pool.ArrayPool;

import app.decode.Options;
import app.decode.ResourceDecoder;

import engine.Resource;

public final class StreamGifDecoder implements ResourceDecoder {
    public final List parsers;
    public final ResourceDecoder gifDecoder;
    public final ArrayPool arrayPool;

    public StreamGifDecoder(List parserList, GifDecoder gifDecoder, ArrayPool arrayPool) {
        this.parsers = parserList;
        this.gifDecoder = gifDecoder;
        this.arrayPool = arrayPool;
    }

    @Override
    public final Resource decode(Object source, int width, int height, Options options) throws IOException {
        InputStream inputStream = (InputStream) source;

        // The whole stream is held in memory because gifDecoder takes a ByteBuffer; 16 KB is both
        // the starting capacity and the read chunk size.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(16384);

        byte[] byteArray;
        try {
            int read;
            byte[] buffer = new byte[16384];
            while (true) {
                read = inputStream.read(buffer);
                // -1 marks the end of the stream; a read can fill less than the buffer, so only
                // read bytes are copied.
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }

            byteArrayOutputStream.flush();

            byteArray = byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            // Level 5 is Log.WARN. A failed read leaves byteArray null, and decode then returns
            // null instead of throwing.
            if (Log.isLoggable("StreamGifDecoder", 5)) {
                Log.w("StreamGifDecoder", "Error reading data from stream", e);
            }
            byteArray = null;
        }

        if (byteArray != null) {
            // width, height and options pass to the wrapped decoder unchanged.
            return gifDecoder.decode(ByteBuffer.wrap(byteArray), width, height, options);
        }
        return null;
    }

    @Override
    public final boolean handles(Object source, Options options) throws IOException {
        InputStream inputStream = (InputStream) source;
        if (!(Boolean) options.get(GifOptions.disableAnimation)) {
            // The stream is claimed only when f4.i_2.t, given arrayPool, the stream and the parser
            // list, returns ImageType.GIF.
            if (f4.i_2.t(arrayPool, inputStream, parsers)
                    == ImageHeaderParser$ImageType.GIF) {
                return true;
            }
        }
        return false;
    }
}
