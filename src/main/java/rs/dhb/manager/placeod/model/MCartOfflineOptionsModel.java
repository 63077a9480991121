package rs.dhb.manager.placeod.model;

/**
 * Options of a goods item in a manager's offline cart.
 */
public class MCartOfflineOptionsModel {

    /**
     * One price tier: quantities from start up to end (no end: open) cost price.
     */
    public static class NumberPrice {
        private String start;
        private String end;
        private String price;

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }

        public String getPrice() {
            return price;
        }
    }
}
