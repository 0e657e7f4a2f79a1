package app.lock
