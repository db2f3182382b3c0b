package TalriTra;

/**
 * A target that RecordFieldSetter fills with record fields.
 */
public interface RecordTarget {
}
