import com.ui.String.ExpressionException;
import com.ui.String.FilterParser;
import com.ui.String.Object.BooleanType;
import com.ui.String.Object.NumberType;
import com.ui.String.Object.SetType;
import com.ui.String.Object.StringType;
import com.ui.String.Object.TimestampType;
import com.ui.String.Object.UuidType;
import com.ui.String.Object.ValueType;
import com.ui.String.model.EntityDefinition;

/**
 * Parses the filter given on the command line against a small user model and prints the tree, or
 * what is wrong with the filter. After the build:
 * java -cp target/classes example/FilterExample.java "and(name.like('A%'), address.city.eq('Riga'))"
 */
public class FilterExample {

    public static void main(String[] args) {
        EntityDefinition user = EntityDefinition.build("user", entity -> entity
                .addProperty("name", StringType.create())
                .addProperty("age", NumberType.create())
                .addProperty("id", UuidType.create())
                .addProperty("createdAt", TimestampType.create())
                .addProperty("active", BooleanType.create())
                .addProperty("tags", SetType.of(ValueType.STRING).withDefaultFunctions())
                .addEntity("address", address -> address.addProperty("city", StringType.create())));

        try {
            System.out.println(new FilterParser().parse(user, args[0]));
        } catch (ExpressionException ex) {
            System.out.println(ex.getMessage());
            System.exit(1);
        }
    }
}
