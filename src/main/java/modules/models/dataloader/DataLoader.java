package modules.models.dataloader;

/**
 * Answers requests of type Q with results of type R read from one source S; the subclass says
 * how a result is read. Requests are answered one at a time, as the source is read in place.
 */
public abstract class DataLoader<S, Q, R> {

    private final S source;

    protected DataLoader(S source) {
        this.source = source;
    }

    public synchronized R load(Q request) {
        return extractData(source, request);
    }

    protected abstract R extractData(S source, Q request);
}
