// Stand-in for the SQLite React Native plug-in package: it has no modules here.
package org.pgsqlite;

import com.facebook.react.ReactPackage;

public class SQLitePluginPackage implements ReactPackage {
}
