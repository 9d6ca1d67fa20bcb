package dao

/**
 * The DAO type FskDatabase_Impl lists among those that need no type converter. No accessor returns
 * it and nothing calls it; it is here so that list names a type.
 */
abstract class DelegatingDao
