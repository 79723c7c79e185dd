package n4e.core.database;

/**
 * Base of the DbAccessCheck classes, which validate a record before it is written.
 */
public class DbCheck {
}
