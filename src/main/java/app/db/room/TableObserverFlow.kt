/*
 * Makes room.TableObserverFlow reachable as app.db.room.TableObserverFlow, keeping its type
 * parameter.
 */
package app.db.room

typealias TableObserverFlow<T> = room.TableObserverFlow<T>
