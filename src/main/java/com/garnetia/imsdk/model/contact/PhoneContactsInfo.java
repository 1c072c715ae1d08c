/*
 * Holds one phone contact as a name and number pair, with value equality: two entries with the
 * same name and number compare equal and hash alike, so hash-based collections treat them as one.
 */
package com.garnetia.imsdk.model.contact;

public class PhoneContactsInfo {
    private String name;
    private String phoneNumber;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PhoneContactsInfo that = (PhoneContactsInfo) o;

        // Null-safe comparison: two null names count as equal, while a null name against a
        // non-null one does not.
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        return phoneNumber != null ? phoneNumber.equals(that.phoneNumber) : that.phoneNumber == null;

    }

    @Override
    public int hashCode() {
        // A null field adds 0, so an entry with both fields null hashes to 0.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (phoneNumber != null ? phoneNumber.hashCode() : 0);
        return result;
    }
}
