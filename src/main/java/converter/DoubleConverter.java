package converter;

/**
 * Passes a Double to a field and turns the Number the field gives back (Long
 * for whole numbers) into a Double.
 */
public class DoubleConverter extends BaseConverter {

    public DoubleConverter() {
        super(new char[0]);
    }

    @Override
    public Object convertForward(Object value) {
        return value;
    }

    @Override
    public Object convertReverse(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return null;
    }
}
