package app.decode;

/**
 * FileDecoder that also reports an int priority, computed from the same Options type its decode
 * call receives.
 */
public interface PrioritizedFileDecoder extends FileDecoder {
    int priority(Options options);
}
