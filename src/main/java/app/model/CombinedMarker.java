/*
 * Marker interface joining SessionUpdateCollector and ExtendedMarker without adding any members.
 */
package app.model;

public interface CombinedMarker extends app.model.SessionUpdateCollector, app.model.ExtendedMarker {
}
