package core.helper.net;

public class BaseJsonRequest {
}
