package converter;

/**
 * Customer type: ' ' none, 'W' Wholesale.
 */
public class ItemTypeConverter extends BaseConverter {

    public ItemTypeConverter() {
        super(new char[] {' ', 'W'}, "", "Wholesale");
    }
}
