// Stands in for Umeng update's com.umeng.update.UpdateResponse (the update service's answer).
package com.umeng.update;

public class UpdateResponse {
}
