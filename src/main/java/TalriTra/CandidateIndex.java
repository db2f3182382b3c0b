package TalriTra;

/**
 * Stores candidate tuples and finds those matching a probe tuple.
 */
public interface CandidateIndex {

    void add(Tuple obj) throws Exception;

    void seek(Tuple target) throws Exception;

    Tuple next();

    void reset();

    int count();
}
