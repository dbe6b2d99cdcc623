package core.httpmail.control;

public class HttpMMessageBean {
}
