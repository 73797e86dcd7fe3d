package unnamed;

/**
 * Pages of the getting-started wizard, in the order of its titles, icons and texts.
 */
enum Step {
    First,
    Second,
    Third,
    Last;

    /**
     * The page after the given one; never called on Last.
     */
    static Step next(Step step) {
        return values()[step.ordinal() + 1];
    }
}
