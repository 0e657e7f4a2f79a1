package app.db.room

typealias RoomSqlQuery = H2.u_2
