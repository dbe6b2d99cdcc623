package core.httpmail.control.requestbuild;

public class RequestBuilder {
}
