package TalriTra;

/**
 * The projections of a query, handed through to the relation resolver.
 */
public class Projections {
}
