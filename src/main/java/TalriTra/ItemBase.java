/*
 * Concrete Item subclass that adds only a public no-argument constructor.
 */
package TalriTra;

class ItemBase extends Item {

    public ItemBase() {}

}
