/*
 * Which kind of announcement a listener event refers to.
 */
package com.ly.sdk.notice;

public enum AnnouncementType {
    NOTICE,
    FACE_PHOTO
}
