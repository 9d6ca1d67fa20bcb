package chunk;

/** The transform of kotlin's CharSequence.chunked(size) under an invented name: each chunk as a String. */
public final class Chunker {
    public static final Chunker INSTANCE = new Chunker();

    private Chunker() {
    }

    public String wrapText(CharSequence chunk) {
        return chunk.toString();
    }
}
