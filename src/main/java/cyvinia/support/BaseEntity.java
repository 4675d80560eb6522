package cyvinia.okpackagedddd;

/**
 * 基础实体类
 */
public class BaseEntity {

}
