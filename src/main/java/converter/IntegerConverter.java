package converter;

/**
 * Passes an Integer to a field and turns the Number the field gives back into
 * an Integer.
 */
public class IntegerConverter extends BaseConverter {

    public IntegerConverter() {
        super(new char[0]);
    }

    @Override
    public Object convertForward(Object value) {
        return value;
    }

    @Override
    public Object convertReverse(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return null;
    }
}
