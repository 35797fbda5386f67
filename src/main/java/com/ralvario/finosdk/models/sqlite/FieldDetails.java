/*
 * One name and value pair stored as a row. id stays null until the entity is inserted, when
 * FieldDetailsDao.updateKeyAfterInsert sets it to the new row id.
 */
package com.ralvario.finosdk.models.sqlite;

/**
 * A named field value kept by the SDK (table FIELD_DETAILS).
 */
public class FieldDetails {
    private Long id;
    private String fieldName;
    private String fieldValue;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getFieldName() { return fieldName; }
    public void setFieldName(String fieldName) { this.fieldName = fieldName; }
    public String getFieldValue() { return fieldValue; }
    public void setFieldValue(String fieldValue) { this.fieldValue = fieldValue; }
}
