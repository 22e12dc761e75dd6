// Stand-in for the host runtime: a database connection; the stand-in host has no database.
package com.progamma;

public interface IDConnection {
}
