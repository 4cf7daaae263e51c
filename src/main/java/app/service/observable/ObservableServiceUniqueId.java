/*
 * Named id for an observable service; Emit only types the id at compile time, and getType reports
 * the observable-service kind.
 */
package app.service.observable;

import androidx.annotation.NonNull;

import service.id.NamedUniqueId;
import service.id.UniqueIdType;

public class ObservableServiceUniqueId<Emit> extends NamedUniqueId<ObservableServiceContract> {

    public ObservableServiceUniqueId(@NonNull String id) {
        super(id);
    }

    @Override
    public UniqueIdType getType() {
        return UniqueIdType.OBSERVABLE_SERVICE_UNIQUE_ID;
    }
}
