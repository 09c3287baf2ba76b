// Stand-in for the BillingConnector library's product types (games.moisoni.google_iab).
package games.moisoni.google_iab.enums;

/** Only named as a listener parameter type by the app. */
public enum ProductType {
}
