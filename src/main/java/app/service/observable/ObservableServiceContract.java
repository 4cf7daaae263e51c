/*
 * Joins the subscription operations with a keeper of Subscribable ticks by id.
 */
package app.service.observable;

import service.keeper.ServiceKeeper;

public interface ObservableServiceContract extends ObservableOperations,
        ServiceKeeper<ObservableServiceUniqueId, Subscribable> {

}
